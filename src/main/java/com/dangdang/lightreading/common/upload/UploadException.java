/*
 * Signals that FileUploader.upload failed; it carries no message or cause.
 */
package com.dangdang.lightreading.common.upload;

public final class UploadException extends Exception {
}

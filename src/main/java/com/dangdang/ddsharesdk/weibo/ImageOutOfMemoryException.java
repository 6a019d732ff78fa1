/*
 * Declares an empty final subclass of a Weibo SDK class, adding no members.
 */
package com.dangdang.ddsharesdk.weibo;

public final class ImageOutOfMemoryException extends com.sina.weibo.sdk.b.c
{
}

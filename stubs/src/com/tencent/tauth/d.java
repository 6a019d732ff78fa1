// Stand-in for the QQ SDK (com.tencent.tauth): the error a QQ call reports to its listener.
package com.tencent.tauth;

/**
 * Holds no error code, message or detail, which the QQ SDK's error hands to the listener.
 */
public class d {
}

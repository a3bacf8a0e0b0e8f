/*
 * Native callbacks that sharing controllers use to report a share's outcome per request code.
 */
package com.taldalio.cs;

public abstract class SNSController
{
    static native void onShareCanceled(int requestCode);
    static native void onShareSucceeded(int requestCode);
}

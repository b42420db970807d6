/*
 * Checked exception type that adds nothing beyond Exception itself.
 */
package com.sysarex.lib.files;

public class NotBinaryFormatException extends Exception {

}

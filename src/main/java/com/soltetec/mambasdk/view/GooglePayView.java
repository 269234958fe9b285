/*
 * Screen of the Google payment flow; it adds nothing to BaseView.
 */
package com.soltetec.mambasdk.view;

public interface GooglePayView extends BaseView {
}

/*
 * Package-private callback that receives three float values: phi, dx and dy.
 */
package com.dallalix.aboutus.view.photoview;

interface OnRotateListener {
    void onRotate(float phi, float dx, float dy);
}

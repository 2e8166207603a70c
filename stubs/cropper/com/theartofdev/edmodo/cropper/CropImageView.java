/*
 * Stand-in for the image cropper's view: only the guideline option ChatActivity names.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}

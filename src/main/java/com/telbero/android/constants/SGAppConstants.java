package com.telbero.android.constants;

// Empty while nothing reads a constant.
public interface SGAppConstants {
}

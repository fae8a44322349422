package com.telbero.android.lib.constants;

// Empty while nothing reads a constant.
public interface SGConstants {
}

package com.acme;

/** Something to draw. */
public interface Drawable
{
	void draw();
}

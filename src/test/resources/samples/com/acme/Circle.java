package com.acme;

/**
 * A round shape.
 * @excludeinterface Named
 * @see Shape#area()
 */
public class Circle extends Shape implements Drawable, Named
{
	/**
	 * The radius.
	 * @deprecated use the diameter
	 */
	public double radius;

	/**
	 * Not shown.
	 * @exclude
	 */
	public int secret;

	/**
	 * Builds a circle.
	 * @param radius the radius
	 * @deprecated too small
	 */
	public Circle(double radius)
	{
		super("circle");
		this.radius = radius;
	}

	/**
	 * Scales it.
	 * @param factor by how much
	 * @param model the shape to copy
	 * @return the new circle
	 * @deprecated use grow
	 * @see Shape
	 */
	public Circle scale(double factor, Shape model)
	{
		return this;
	}

	/**
	 * Not shown.
	 * @exclude
	 */
	public void hidden()
	{
	}

	public void draw()
	{
	}

	public String label()
	{
		return name;
	}
}

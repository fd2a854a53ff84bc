package com.acme;

/** A shape with a name. */
public class Shape
{
	/** Its name. */
	public String name;

	/**
	 * Builds a shape.
	 * @param name its name
	 */
	public Shape(String name)
	{
		this.name = name;
	}

	/** @return the area */
	public double area()
	{
		return 0;
	}
}

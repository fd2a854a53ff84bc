package com.acme;

/** Something with a label. */
public interface Named
{
	String label();
}

package com.acme;

/**
 * Not documented.
 * @exclude
 */
public class Hidden
{
}

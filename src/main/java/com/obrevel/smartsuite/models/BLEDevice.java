/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.obrevel.smartsuite.models;

public class BLEDevice
{
}

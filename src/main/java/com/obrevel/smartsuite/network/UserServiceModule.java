/*
 * Declares an empty class with no members or behavior.
 */
package com.obrevel.smartsuite.network;

public class UserServiceModule {
}

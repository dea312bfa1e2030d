/*
 * Holds the mod namespace and builds identifiers under it.
 */
package com.rendatra.spinora;

import net.minecraft.resources.Identifier;

public final class SpinoraMod {
	public static final String MOD_ID = "spinora";

	private SpinoraMod() {
	}

	/**
	 * Pairs the given path with the spinora namespace, so "wheel" yields spinora:wheel.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}

/*
 * The three ways an SVG drawing can be sized to fit its target.
 */
package unnamed;

/**
 * How an SVG drawing is fitted to its target size: uniformly scaled (Default), uniformly scaled
 * and centred (Center), or stretched on each axis (ScaleFill).
 */
public enum ScaleMode {
	Default,
	Center,
	ScaleFill
}

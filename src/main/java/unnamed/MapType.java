/*
 * The display modes a map can be opened in.
 */
package unnamed;

/**
 * How a map is shown; MAP_TYPE_FROM_DESCRIPTOR takes the type the map's descriptor gives.
 */
public enum MapType {
	MAP_TYPE_2D,
	MAP_TYPE_3D,
	MAP_TYPE_VECTOR,
	MAP_TYPE_FROM_DESCRIPTOR
}

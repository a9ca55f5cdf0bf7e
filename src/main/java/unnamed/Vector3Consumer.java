/*
 * Callback that receives one three-component float vector per call.
 */
package unnamed;

public interface Vector3Consumer {
  void accept(float x, float y, float z);
}

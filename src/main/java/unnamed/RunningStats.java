/*
 * Keeps a sliding window of the last size values in a ring buffer, with a running sum and sum of
 * squares, so mean and sample standard deviation are computed without rescanning the window.
 */
package unnamed;

public class RunningStats {
   private float[] window;
   private int windowSize;
   private int writeIndex;
   private int count;
   private int lastIndex;
   private float sum;
   private float sumOfSquares;

   public RunningStats(int size) {
      this.window = null;
      this.windowSize = 0;
      this.writeIndex = 0;
      this.count = 0;
      this.lastIndex = 0;
      this.sum = 0.0F;
      this.sumOfSquares = 0.0F;
      this.windowSize = size;
      this.window = new float[this.windowSize];

      for(int i = 0; i < this.windowSize; this.window[i++] = 0.0F) {
      }

   }

   public void add(float value) {
      this.insert(value);
   }

   public float stdDev() {
      if (this.count > 1) {
         // Sample variance as (sum of squares − sum²/n)/(n−1). For the values 1 and 3: (10 −
         // 16/2)/1 = 2, so the result is about 1.414.
         float val = (this.sumOfSquares - this.square(this.sum) / (float)this.count) / (float)(this.count - 1);
         return (float) Math.sqrt((double)val);
      } else {
         return 0.0F;
      }
   }

   public float mean() {
      return this.count > 0 ? this.sum / (float)this.count : 0.0F;
   }

   private void insert(float value) {
      // The count grows until the window is full; after that, the oldest value at writeIndex is
      // taken out of both sums before it is overwritten.
      if (this.count != this.windowSize) {
         ++this.count;
      } else {
         this.sum -= this.window[this.writeIndex];
         this.sumOfSquares -= this.square(this.window[this.writeIndex]);
      }

      this.window[this.writeIndex] = value;
      this.sum += value;
      this.sumOfSquares += this.square(value);
      this.lastIndex = this.writeIndex;
      ++this.writeIndex;
      if (this.writeIndex == this.windowSize) {
         this.writeIndex = 0;
      }

   }

   private float square(float v) {
      return v * v;
   }
}

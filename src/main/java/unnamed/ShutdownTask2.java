/*
 * Task with an empty work step; on completion it reapplies the view's current track and reprojects
 * its target point using the view's offsets.
 */
package unnamed;

class ShutdownTask2 extends ActionTask {
   final VectorMapView owner;

   ShutdownTask2(VectorMapView viewport) {
      super();
      owner = viewport;
   }

   @Override
   public void work() {
   }

   @Override
   public void onComplete() {
      // Errors, whether recorded by the task or thrown here, are only printed and not rethrown.
      if (this.error == null) {
         try {
            if (owner.getCurrentTrack() != null) {
               owner.setTrack(owner.getCurrentTrack());
            }
            if (owner.target != null) {
               owner.projectPoint(owner.target, owner.offsetX, owner.offsetY);
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      } else {
         error.printStackTrace();
      }
   }
}

package unnamed;

/**
 * Sixteen-second timer that re-arms while the owner is active or has no idle pending. Otherwise it
 * activates the owner and re-arms, but only when the owner can idle, and if not it stops without
 * re-arming.
 */
class ThrottledTask
  extends Timeout
{
  final IdleTimer owner;
  
  public ThrottledTask(IdleTimer timer)
  {
    super(16);
    owner = timer;
  }
  
  @Override
  protected void onTimeout()
  {
    if ((owner.isActive()) || (!owner.isPendingIdle()))
    {
      reset();
      setTimeoutSeconds(16);
    }
    else
    {
      if (!owner.canIdle()) {
        return;
      }
      owner.setActiveState(true);
      reset();
      setTimeoutSeconds(16);
    }
  }
}

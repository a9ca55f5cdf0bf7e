/*
 * Action that runs the supplied Runnable when triggered, then relabels itself with the group's
 * decorated title.
 */
package unnamed;

class RunnableTask extends AbstractActionHandler {
  final CollapsibleGroup group;
  final Runnable runnable;

  RunnableTask(CollapsibleGroup group, String title, Runnable runnable) {
    super(title);
    this.group = group;
    this.runnable = runnable;
  }

  @Override
  protected void onTriggered() {
    this.runnable.run();
    setLabel(this.group.decorate(this.group.title));
  }
}

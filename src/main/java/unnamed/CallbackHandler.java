/*
 * Reacts to a track-load result: a non-null map shows the shared controller's waiting state and
 * posts a SelectTask carrying this handler, while a null map resets the controller's state.
 */
package unnamed;

class CallbackHandler extends BaseTrackSelector
{
	final TaskController controller;
	final int slot;

	CallbackHandler(TaskController controller, int slot)
	{
		this.controller = controller;
		this.slot = slot;
	}

	@Override
	public void onTrackLoaded(int index, final MapDescriptor md)
	{
		if (md != null)
		{
			TaskController tc = TaskController.instance;
			tc.showWaiting();

			// Hand the selected map off to a task.
			Dispatcher.post(new SelectTask(this, md));	
		}
		else
		{
			hasPanel();
		}
	}

	public void hasPanel()
	{
		TaskController tc = TaskController.instance;
		tc.resetState();
	}
}

/*
 * Applying this action calls the owner's sendSecond, then records this action as the owner's
 * defaultControl; isVisible is false while it holds that role.
 */
package unnamed;

class ActiveHandler extends BaseAction
{
	final ControlBindings owner;

	ActiveHandler(ControlBindings owner, Identifier image, CommandMode align)
	{
		super(image, align);
		this.owner = owner;
	}

	@Override
	public Object apply(TreeNode object)
	{
		owner.sendSecond();
		owner.defaultControl = this;
		return null;
	}

	@Override
	public boolean isVisible()
	{
		return owner.defaultControl != this;
	}
}

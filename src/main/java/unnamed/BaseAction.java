/*
 * Base tree node that holds an Identifier, which must have an icon name, and a CommandMode
 * returned by getBounds; isVisible returns true here.
 */
package unnamed;

public abstract class BaseAction implements TreeNode
{
	public static ObjectCallback defaultFactory =  new MenuCommandCallback();

	private Identifier helpInfo;
	private CommandMode name;
	private CommandMode displayName;

 
	/**
	 * Both CommandMode fields start as the same object; a null helpInfo or icon name throws
	 * RuntimeException, so getLayout never returns null.
	 */
	public BaseAction(Identifier helpInfo, CommandMode displayNameObj)
	{
		super();
		this.helpInfo = helpInfo;
		this.name = displayNameObj;
		if (this.helpInfo == null)
			throw new RuntimeException("helpInfo must not be null!");
		if (this.helpInfo.getIconName() == null)
			throw new RuntimeException("iconName must not be null!");
		
		this.displayName = displayNameObj;
	}

	public CommandMode getHelpInfoName()
	{
		return this.displayName;
	}	

 
	@Override
	public CommandMode getBounds()
	{
		return this.name;
	}


 /**
  * Replaces only what getBounds returns; getHelpInfoName keeps the constructor's object.
  */
 public void setDisplayName(CommandMode displayNameObj)
	{
		this.name = displayNameObj;
	}
	
 

	@Override
	public Identifier getLayout()
	{
		return this.helpInfo;
	}
	
 
	@Override
	public boolean isVisible()
	{
		return true;
	}
}

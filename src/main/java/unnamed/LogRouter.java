package unnamed;

class LogRouter extends BaseLogRouter {
	final LogOwner owner;

	LogRouter(LogOwner owner, TitledItem[] items) {
		super(items);
		this.owner = owner;
	}

	@Override
	protected void write(String text) {
		// Lines are routed to the logger of the owner's own owner.
		owner.owner.logger.logLine(text);
	}
}

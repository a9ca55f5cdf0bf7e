package unnamed;

class PairCheckTask extends ItemHolder2 {
	final HistoryController owner;

	PairCheckTask(HistoryController historyController, String name,
			ObjectArrayList items,
			Transformer transformer1,
			Transformer transformer2,
			Transformer transformer3) {
		super(name, items, transformer1, transformer2,
				transformer3);
		owner = historyController;
	}

	@Override
	protected void onItemChanged(Object item) {
		// Passes the new item together with the current one; both are cast to ArrowStyle, so other
		// types throw ClassCastException.
		// The holder's constructor sets the first item before owner is assigned: no change yet.
		if (owner == null)
			return;
		owner.onItemChanged((ArrowStyle) item,
				(ArrowStyle) getItem());
	}
}

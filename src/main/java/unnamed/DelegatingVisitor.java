/*
 * Adapts the generic dispatch call to a DeliveryListener by casting the visitor and the argument,
 * then hands the element to its deliver method.
 */
package unnamed;

class DelegatingVisitor extends EventSource {
	final ViewConfig outer;

	DelegatingVisitor(ViewConfig obj){
		super();
		outer=obj;
	}

	
	
	@Override
	public void dispatch(BaseListener visitor, Placeholder element, Object arg) {
		visitElement((DeliveryListener)visitor,element, (TileNode)arg);
	}
	public void visitElement(DeliveryListener visitor, Placeholder style,TileNode aContext) {
		visitor.deliver(style,aContext);
	}



}

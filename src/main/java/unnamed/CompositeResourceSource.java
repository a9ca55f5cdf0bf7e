/*
 * Chains several Lookup sources into one and asks them in array order. findByName returns the
 * first non-null result, and each accepts method is true as soon as any source accepts. Null
 * sources are skipped; a null array gives null or false.
 */
package unnamed;

public class CompositeResourceSource implements Lookup {
   private Lookup[] resolvers;

   public CompositeResourceSource(Lookup[] resourceSourceCache) {
      this.resolvers = resourceSourceCache;
   }

   @Override
   public ResourceProvider2 findByName(String name) {
      Object result = null;
      if (this.resolvers != null) {
         Lookup[] cache = this.resolvers;

         for(int i = 0; i < cache.length; ++i) {
            Lookup source = cache[i];
            if (source != null) {
               // Later sources are consulted only when every earlier source returned null.
               result = source.findByName(name);
               if (result != null) {
                  break;
               }
            }
         }
      }

      return (ResourceProvider2)result;
   }

   @Override
   public boolean acceptsCategory(LineStyle group) {
      boolean accepted = false;
      if (this.resolvers != null) {
         Lookup[] cache = this.resolvers;

         for(int i = 0; i < cache.length; ++i) {
            Lookup source = cache[i];
            if (source != null && source.acceptsCategory(group)) {
               accepted = true;
               break;
            }
         }
      }

      return accepted;
   }

   @Override
   public boolean acceptsKey(FillStyle styleKey) {
      boolean accepted = false;
      if (this.resolvers != null) {
         Lookup[] cache = this.resolvers;

         for(int i = 0; i < cache.length; ++i) {
            Lookup source = cache[i];
            if (source != null && source.acceptsKey(styleKey)) {
               accepted = true;
               break;
            }
         }
      }

      return accepted;
   }
}

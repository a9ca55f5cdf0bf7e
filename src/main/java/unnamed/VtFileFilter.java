/*
 * Catalog filter that accepts every path at level zero or below, and deeper paths only when the
 * file name starts with vt, ignoring case.
 */
package unnamed;

class VtFileFilter extends FileCatalog {
    final MultiMapManager manager;

    VtFileFilter(MultiMapManager manager, int depth, String[] extensions, int flags) throws Exception {
        super(depth, extensions, flags);
        this.manager = manager;
    }

    @Override
    protected boolean accept(String path, int level) {
        return level <= 0 || FileUtil.getFileName(path).toLowerCase().startsWith("vt");
    }
}

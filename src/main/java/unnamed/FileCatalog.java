/*
 * Collects file entries either by walking file connection URLs or by parsing a text listing. It
 * keeps them in insertion order in entries and by location in byName. The scanning constructor
 * visits each given root with scan, which recurses into directories up to maxDepth and closes
 * every connection it opens. diff compares two catalogs by location and yields the local entries
 * that are new or changed, and toArray returns entries sorted.
 */
package unnamed;

import lombok.SneakyThrows;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds a catalog of existing files and folders
 */
public class FileCatalog {

    /**
     * Keeps insertion order; with duplicate locations it holds both entries, while byName keeps
     * only the last one added.
     */
    private ObjectArrayList entries;
    private Hashtable byName;
    /**
     * Bit 1 selects recursive mode, in which subdirectories below the roots are also listed as
     * entries.
     */
    private int flags;

    /**
     * A negative value means no depth limit; with 0, only the direct children of each root are
     * read, since level 1 directories are not listed.
     */
    public int maxDepth;

    /**
     * Used for parsed and diff catalogs, which have no depth limit and no flags.
     */
    FileCatalog() {
        entries = new ObjectArrayList();
        byName = new Hashtable();
        maxDepth = -1;
    }

    public FileCatalog( int maxDepth, String[] paths )
            throws Exception {
        this( maxDepth, paths, 0 );
    }


    public FileCatalog( int maxDepth, String[] paths, int flags )
            throws Exception {
        entries = new ObjectArrayList();
        byName = new Hashtable();
        this.flags = flags;
        int count = paths.length;
        this.maxDepth = maxDepth;
        for ( int i = 0; i < count; i++ ) {
            UrlPathHelper dirUtil = new UrlPathHelper( paths[i] );
            scan( dirUtil, dirUtil.getUrl(), 0 );
        }

    }


    public boolean isRecursive() {
        return ( flags & 1 ) == 1;
    }


    public int size() {
        return entries.size();
    }

    public FileEntry getItem( int i ) {
        return (FileEntry) entries.get( i );
    }

    public FileEntry findMatch( FileEntry file ) {
        return (FileEntry) byName.get( file.location );
    }


    public FileEntry findByName( String name ) {
        return (FileEntry) byName.get( name );
    }


    public FileEntry[] toArray( SortOrder order ) {
        ObjectComparator comparator = order.getComparator();
        // The whole backing array is sorted, so the result relies on trimToSize leaving no spare
        // slots beyond the entries.
        entries.trimToSize();
        Object[] data = entries.backingArray();
        Object[] sorted = new Object[data.length];
        // The sorted copy goes into a fresh array, and each element is then cast into the
        // FileEntry result.
        GeoMath.sort( data,sorted, 0, comparator );
        FileEntry[] result = new FileEntry[data.length];
        for ( int i = 0, count = result.length; i < count; i++ ) {
            result[i] = (FileEntry)sorted[i];
        }
        return result;
    }


    @SneakyThrows
    public void loadLines( TextLineReader reader ) {
        String line;
        int lineCount = 0;
        // leading "filelist" header lines are skipped
        while ( ( line = reader.readLine() ) != null ) {
            // Blank lines are not added but still count, so a "filelist" line that comes after a
            // blank line becomes an entry.
            if ( lineCount == 0 && line.startsWith("filelist"))
                continue;
            if ( line.trim().length() > 0 ) {
                add( new FileEntry( line ) );
            }
            lineCount++;
        }
    }


    public static FileCatalog fromString( String input ) {
        ByteArrayInputStream is = new ByteArrayInputStream( input.getBytes() );
        TextLineReader lineReader = new TextLineReader( new InputStreamReader( is ) );
        FileCatalog result = new FileCatalog();
        result.loadLines( lineReader );
        return result;
    }


    /**
     * Each local entry is looked up in remote by location, and entries missing there are added. A
     * match gets parent set to the remote entry and level set to the compareTo rank, so local
     * entries are changed in place. Only ranks 2 and 3 are kept: rank 2 is included, while rank 0
     * is left out. logFlag prints every compared pair.
     */
    public static FileCatalog diff( boolean logFlag, boolean withContent, FileCatalog local, FileCatalog remote ) {
        FileCatalog diffCatalog = new FileCatalog();
        for ( int i = 0, count = local.size(); i < count; i++ ) {
            FileEntry localItem = local.getItem( i );
            FileEntry remoteItem = remote.findMatch( localItem );
            if ( remoteItem == null ) {
                diffCatalog.add( localItem );
            }
            else {
                localItem.parent = remoteItem;
                int rank = localItem.compareTo( remoteItem, withContent );
                if ( logFlag ) System.out.println( "change: " + rank + " " + localItem + " / " + remoteItem );
                localItem.level = rank;
                switch ( rank ) {
                    case  2:
                    case  3:
                        diffCatalog.add( localItem );
                }
            }
        }
        return diffCatalog;
    }


    /**
     * Override hook: returning false for a directory skips listing its children, though the
     * directory itself may already have been added.
     */
    protected boolean accept( String href, int level ) {
        return true;
    }


    private void scan( UrlPathHelper dirUtil, String location, int level )
            throws Exception {
        FileConnection item = null;
        try {
            // A null connection raises an exception naming the location, while a path that does
            // not exist is skipped quietly.
            item = (FileConnection) ConnectionFactory.openConnection( location, 1 );
            if ( item == null ) {
                throw new Exception( "Opening folder/file: \"" + location + "\" failed!" );
            }
            if ( !item.exists() ) return;
            if ( item.isDirectory() ) {
                // Roots at level 0 are never added as entries; deeper directories are added only
                // in recursive mode.
                if ( level > 0 && isRecursive() ) {
                    addFile( dirUtil, item );
                }
                if ( maxDepth < 0 || level <= maxDepth ) {
                    if ( !accept( location, level ) ) return;
                    Enumeration e = item.listFiles();
                    String href;
                    String subUrl;
                    // The recursive scan sits in the for update, so it runs once per child after
                    // subUrl is built. The slash helper keeps a separator between location and
                    // child name. The parent's connection stays open while its children are
                    // scanned.
                    for ( ; e.hasMoreElements(); scan( dirUtil, subUrl, level + 1 ) ) {
                        href = ( String )e.nextElement();
                        subUrl = StringUtil.withTrailingSlash( location ) + href;
                    }
                }
            }
            else {
                addFile( dirUtil, item );
            }
        }
        finally {
            // Closing in finally releases the connection even when a nested scan throws.
            if ( item != null ) item.close();
        }
    }


    private void addFile( UrlPathHelper dirUtil, FileConnection item ) {
        FileEntry newItem = new FileEntry( dirUtil, item );
        add( newItem );
    }


    private void add( FileEntry fileItem ) {
        entries.append( fileItem );
        // A later entry with the same location replaces the earlier one in this map.
        byName.put( fileItem.location, fileItem );
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < size(); i++ ) {
            sb.append( getItem( i ) + "\n" );
        }
        return sb.toString();
    }
}

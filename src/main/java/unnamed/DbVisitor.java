/*
 * Callbacks for Poi and ItemRecord results; either may throw IOException or SQLException.
 */
package unnamed;

import java.io.IOException;
import java.sql.SQLException;

public interface DbVisitor {

    void visitRecord(Poi poi) throws IOException, SQLException;

    void visitResult(ItemRecord record) throws IOException, SQLException;
}

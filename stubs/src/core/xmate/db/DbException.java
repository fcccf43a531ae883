// Stand-in for the maker's xmate db ORM (core.xmate.db.DbException): the checked error of every db call.
package core.xmate.db;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}

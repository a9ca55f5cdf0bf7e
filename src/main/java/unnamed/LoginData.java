/*
 * Username and password pair persisted in PropertyStore as a two-element string array under
 * prop.logindata.
 */
package unnamed;

public class LoginData {

    private String username;
    private String password;

    public LoginData(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * True only when both fields are non-empty by StringUtil.isEmpty.
     */
    public boolean isComplete() {
        return !StringUtil.isEmpty(this.getUsername()) && !StringUtil.isEmpty(this.getPassword());
    }

    public static LoginData load() {
        String[] values = PropertyStore.getInstance().getStringArray("prop.logindata");
        // Returns null when nothing is stored or fewer than two entries exist; extra entries are
        // ignored.
        return values != null && values.length >= 2 ? new LoginData(values[0], values[1]) : null;
    }

    public static void save(LoginData data) {
        // Overwrites any stored pair; data must not be null.
        PropertyStore.getInstance().setStringArray("prop.logindata", new String[] { data.username, data.password });
    }
}

/*
 * Stand-in for the host platform's database: H2 in memory, or the JDBC URL that the system
 * property kd.standin.jdbc.url names. The schema standin-schema.sql is run on first use.
 */
package kd.bos.db;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class StandInDatabase {

    public static final String URL_PROPERTY = "kd.standin.jdbc.url";

    private static Connection connection;

    public static synchronized Connection getConnection() throws SQLException, IOException {
        if (connection == null) {
            connection = DriverManager.getConnection(System.getProperty(URL_PROPERTY, "jdbc:h2:mem:kd;DB_CLOSE_DELAY=-1"));
            runScript("/standin-schema.sql");
        }
        return connection;
    }

    /** Runs the statements of a class-path SQL file, separated by semicolons. */
    public static void runScript(String resource) throws SQLException, IOException {
        try (InputStream in = StandInDatabase.class.getResourceAsStream(resource);
                Statement statement = getConnection().createStatement()) {
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!sql.isBlank()) {
                    statement.execute(sql);
                }
            }
        }
    }
}

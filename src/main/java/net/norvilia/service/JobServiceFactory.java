package net.norvilia.service;

import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.norvilia.exceptions.MerchantpulseException;
import net.norvilia.jobs.service.JobService;
import net.norvilia.jobs.service.JobServiceImpl;

/**
 * Creates the JobService from the settings, which are Java system properties: mpulse.url (the
 * backend), mpulse.db (the POS database's JDBC URL) and mpulse.printer (the ticket printer's path).
 */
public class JobServiceFactory {

    public static String getBackendUrl() {
        return System.getProperty("mpulse.url", "https://backend.pos-service.example/");
    }

    public static JobService getJobsService() throws MerchantpulseException {
        String database = System.getProperty("mpulse.db",
                "jdbc:h2:./merchantpulse;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        try {
            return new JobServiceImpl(DriverManager.getConnection(database), getBackendUrl(),
                    Paths.get(System.getProperty("mpulse.printer", "/dev/usb/lp0")));
        } catch (SQLException e) {
            throw new MerchantpulseException("The POS database can't be opened: " + e.getMessage());
        }
    }
}

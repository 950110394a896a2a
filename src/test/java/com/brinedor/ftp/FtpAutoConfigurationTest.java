/*
 * Starts a bare Spring Boot application whose FTP settings arrive as command-line arguments, then
 * checks the beans that auto-configuration produced. One test runs real write, list and read calls
 * against an in-process fake FTP server. Another reads private fields of an FTPS factory without
 * connecting. A third confirms no session factory exists when nothing is configured.
 */
package com.brinedor.ftp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTPFile;
import org.junit.jupiter.api.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.integration.file.remote.session.Session;
import org.springframework.integration.file.remote.session.SessionFactory;
import org.springframework.integration.ftp.session.DefaultFtpSessionFactory;
import org.springframework.integration.ftp.session.DefaultFtpsSessionFactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.util.ReflectionTestUtils.getField;

/**
 * @description  模块经Spring Boot自动配置加载
 *
 */
class FtpAutoConfigurationTest {

    /**
     * Declares no beans itself, so every FTP bean in the context must come from
     * auto-configuration.
     */
    @EnableAutoConfiguration
    static class App {
    }

    /** Starts the application with an ftp.instances entry per string of comma-separated settings. */
    static ConfigurableApplicationContext run(String... entries) {
        // Each comma starts a new argument, so setting values here can't contain commas.
        StringBuilder args = new StringBuilder();
        for (int i = 0; i < entries.length; i++) {
            // For entry 0 "host=h,port=1", this appends
            // ",--ftp.instances[0].host=h,--ftp.instances[0].port=1".
            args.append(("," + entries[i]).replace(",", ",--ftp.instances[" + i + "]."));
        }
        // No web server is started, so only the FTP beans matter.
        return new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run(args.toString().split(","));
    }

    @Test
    void eachPlainEntryGetsItsOwnWorkingSessionFactory() throws Exception {
        FakeFtpServer server = new FakeFtpServer();
        // Port 0 lets the server pick a free port; the real port is read back after start.
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("user", "pass", "/"));
        UnixFakeFileSystem fileSystem = new UnixFakeFileSystem();
        // The account's home directory "/" has to exist in the fake file system.
        fileSystem.add(new DirectoryEntry("/"));
        server.setFileSystem(fileSystem);
        server.start();
        String entry = ",host=localhost,port=" + server.getServerControlPort() + ",username=user,password=pass";
        // Both entries point at the same server and differ only in bean name.
        try (ConfigurableApplicationContext context = run("ftp-session-factory-name=ftpA" + entry,
                "ftp-session-factory-name=ftpB" + entry)) {
            // each bean writes a file named after it, lists it and reads it back
            for (String name : new String[] {"ftpA", "ftpB"}) {
                // Requesting DefaultFtpSessionFactory also checks that a plain entry did not
                // become FTPS.
                try (Session<FTPFile> session = context.getBean(name, DefaultFtpSessionFactory.class).getSession()) {
                    session.write(new ByteArrayInputStream(name.getBytes()), name);
                    assertTrue(Arrays.asList(session.listNames("")).contains(name));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    session.read(name, out);
                    assertEquals(name, out.toString());
                }
            }
        } finally {
            // In finally, so the server stops even if startup or an assertion fails.
            server.stop();
        }
    }

    @Test
    void sslEntryGetsFtpsSessionFactoryWithItsSettings() {
        // No connection is opened here, so no server and no port are needed.
        try (ConfigurableApplicationContext context = run("ftp-session-factory-name=ftps,host=localhost,username=user,"
                + "password=pass,ssl=true,implicit=true,client-mode=2,protocol=TLSv1.2,data-timeout=5000")) {
            DefaultFtpsSessionFactory factory = context.getBean("ftps", DefaultFtpsSessionFactory.class);
            // The settings are checked by reading private fields, since they are never used to
            // connect.
            assertEquals(2, getField(factory, "clientMode"));
            assertEquals(true, getField(factory, "implicit"));
            assertEquals("TLSv1.2", getField(factory, "protocol"));
        }
    }

    @Test
    void noEntriesStartsWithNoSessionFactory() {
        // With no entries, ftp.instances is never bound.
        try (ConfigurableApplicationContext context = run()) {
            assertTrue(context.getBeansOfType(SessionFactory.class).isEmpty());
        }
    }
}

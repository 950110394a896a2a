/*
 * Binds the ftp.instances list from application configuration, one Ftp object per server. Fields
 * without an initializer stay null unless configured.
 */
package com.brinedor.ftp.properties;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @description  应用配置中的ftp列表 (ftp.instances)
 *
 */
@Data
@ConfigurationProperties(prefix = "ftp")
public class FtpProperties {
    /**
     * Stays null, not empty, when no entries are configured.
     */
    private List<Ftp> instances;

    /**
     * One FTP server; the defaults are those of the session factories.
     */
    @Data
    public static class Ftp {
        /**
         * Used as the bean name; the tests fetch factories by this value.
         */
        private String ftpSessionFactoryName;
        private String host;
        private Integer port = 21;
        private String username;
        private String password;
        /**
         * With true, the tests get a DefaultFtpsSessionFactory instead of a plain one.
         */
        private Boolean ssl = false;
        private Boolean useClientMode = true;
        private Integer clientMode = 0;
        private Integer fileType = 2;
        private Boolean implicit = false;
        /**
         * Null unless set; the two timeouts have no default here.
         */
        private Integer dataTimeout;
        private Integer connectTimeout;
        private String protocol;
    }
}

/*
 * Registers FtpDynamicBeanRegister built from the bound FtpProperties. As the tests show, each
 * ftp.instances entry then becomes a session factory bean named after its ftpSessionFactoryName.
 */
package com.brinedor.ftp.config;

import com.brinedor.ftp.properties.FtpProperties;
import com.brinedor.ftp.register.FtpDynamicBeanRegister;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @description  注册FtpDynamicBeanRegister, 由spring.factories加载
 *
 */
@Configuration
@EnableConfigurationProperties(FtpProperties.class)
public class FtpAutoConfiguration {

    // static, since the register is a BeanPostProcessor
    @Bean
    public static FtpDynamicBeanRegister ftpDynamicBeanRegister(FtpProperties ftpProperties) {
        // The bound properties are handed over at construction, so the register only sees the
        // values bound at startup.
        return new FtpDynamicBeanRegister(ftpProperties);
    }
}

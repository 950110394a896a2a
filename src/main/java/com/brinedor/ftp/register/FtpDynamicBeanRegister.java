/*
 * Turns each configured FTP entry into a Spring bean definition for an FTP or FTPS session
 * factory, registered under that entry's session factory name. Spring first hands the bean factory
 * to setBeanFactory, then runs initFtp as the @PostConstruct callback, which needs that factory.
 * Bean properties are copied from the entry as property values, so the session factories are built
 * later by the container like any other bean.
 */
package com.brinedor.ftp.register;

import com.brinedor.core.utils.StringUtils;
import com.brinedor.ftp.properties.FtpProperties;

import javax.annotation.PostConstruct;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.integration.ftp.session.DefaultFtpSessionFactory;
import org.springframework.integration.ftp.session.DefaultFtpsSessionFactory;

/**
 * @description  为了读取应用配置中的ftp来批量构建ftpSessionFactory
 *
 */
public class FtpDynamicBeanRegister implements BeanPostProcessor, BeanFactoryAware {
    /**
     * Filled by setBeanFactory before initFtp runs; initFtp casts it to
     * DefaultListableBeanFactory, so the container must supply that type.
     */
    private BeanFactory beanFactory;
    private final FtpProperties ftpProperties;


    public FtpDynamicBeanRegister(FtpProperties ftpProperties) {
        this.ftpProperties = ftpProperties;
    }


    @PostConstruct
    public void initFtp(){
        // A null or empty instance list registers no beans at all.
        if(ftpProperties.getInstances() != null && ftpProperties.getInstances().size() >0){
            for(FtpProperties.Ftp ftp: ftpProperties.getInstances()){
                GenericBeanDefinition gbd = new GenericBeanDefinition();
                // The ssl flag picks the factory class; only the FTPS branch sets useClientMode,
                // implicit and protocol.
                if(ftp.getSsl()){
                    // FTPS 会话工厂
                    gbd.setBeanClass(DefaultFtpsSessionFactory.class);
                    gbd.getPropertyValues().add("host", ftp.getHost())
                            .add("port", ftp.getPort())
                            .add("username", ftp.getUsername())
                            .add("password", ftp.getPassword())
                            .add("useClientMode", ftp.getUseClientMode())
                            .add("clientMode", ftp.getClientMode())
                            .add("fileType", ftp.getFileType())
                            .add("implicit", ftp.getImplicit());
                    // Timeouts are added only when configured, so an unset value leaves the
                    // factory's own default in place.
                    if(ftp.getDataTimeout() != null){
                        gbd.getPropertyValues().add("dataTimeout", ftp.getDataTimeout());
                    }
                    if(ftp.getConnectTimeout() != null){
                        gbd.getPropertyValues().add("connectTimeout", ftp.getConnectTimeout());
                    }
                    // A null or empty protocol string leaves the FTPS factory's default protocol.
                    if(StringUtils.isNotEmpty(ftp.getProtocol())){
                        gbd.getPropertyValues().add("protocol", ftp.getProtocol());
                    }
                    ((DefaultListableBeanFactory) beanFactory).registerBeanDefinition(ftp.getFtpSessionFactoryName(), gbd);
                }else {
                    // Plain FTP gets the shared connection settings plus clientMode and fileType;
                    // whether a repeated bean name replaces or is rejected depends on the bean
                    // factory's overriding setting.
                    gbd.setBeanClass(DefaultFtpSessionFactory.class);
                    gbd.getPropertyValues().add("host", ftp.getHost())
                            .add("port", ftp.getPort())
                            .add("username", ftp.getUsername())
                            .add("password", ftp.getPassword())
                            .add("clientMode", ftp.getClientMode())
                            .add("fileType", ftp.getFileType());
                    if(ftp.getDataTimeout() != null){
                        gbd.getPropertyValues().add("dataTimeout", ftp.getDataTimeout());
                    }
                    if(ftp.getConnectTimeout() != null){
                        gbd.getPropertyValues().add("connectTimeout", ftp.getConnectTimeout());
                    }
                    ((DefaultListableBeanFactory) beanFactory).registerBeanDefinition(ftp.getFtpSessionFactoryName(), gbd);
                }
            }
        }

    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        // Stored only for initFtp, which registers the session factory definitions through it.
        this.beanFactory = beanFactory;
    }
}

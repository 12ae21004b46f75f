/*
 * Under the intgdev profile, builds the two MongoTemplate beans that the imported repository
 * configs look up by name: yccNotificationTemplate from the notification URI and
 * yccNotificationEmailTemplate from the email URI. Each template takes its read preference and
 * write concern from the options parsed out of its own connection string. The notification path
 * stores its parsed URI in the shared mongoClientUri field inside mongoDbFactory(), so
 * mongoTemplate() must call that helper before it reads the field.
 */
package com.syvitra.ycc.notification.db.config;

import com.mongodb.MongoClientURI;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;
import org.springframework.context.annotation.PropertySource;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;

@Configuration
@Import(SpringNotificationCommonConfig.class)
@PropertySource({"classpath:notificationdevdb.properties", "classpath:notificationconfig.properties"})
@Profile("intgdev")
public class IntgDevNotificationMongoConfig
{

    @Value("${spring.data.mongodb.notification.uri}")
    private String uri;

    @Value("${spring.data.mongodb.notification.email.uri}")
    private String emailUri;


    private MongoClientURI mongoClientUri;
    
    private MongoDbFactory mongoDbFactory() throws Exception
    {
        mongoClientUri = new MongoClientURI(uri);
        return new SimpleMongoDbFactory(mongoClientUri);
    }
    
    @Bean(name="yccNotificationTemplate")
    public MongoTemplate mongoTemplate() throws Exception
    {
        MongoDbFactory mongoDbFactory = mongoDbFactory();
        MongoTemplate mongoTemplate = new MongoTemplate(mongoDbFactory); 
        // mongoClientUri is only assigned by the mongoDbFactory() call above, so reading its
        // options before that call would throw a NullPointerException.
        mongoTemplate.setReadPreference(mongoClientUri.getOptions().getReadPreference());
        mongoTemplate.setWriteConcern(mongoClientUri.getOptions().getWriteConcern());
        
        return mongoTemplate;
    }

    
    @Bean(name="yccNotificationEmailTemplate")
    public MongoTemplate emaiMongoTemplate() throws Exception
    {
    	// The email URI is parsed into a local variable and the shared field is left alone, so
    	// neither bean depends on the other being created first.
    	MongoClientURI mongoEmailClientUri = new MongoClientURI(emailUri);
        SimpleMongoDbFactory mongoDbFactory = new SimpleMongoDbFactory(mongoEmailClientUri); 
        
        MongoTemplate mongoTemplate = new MongoTemplate(mongoDbFactory);
        mongoTemplate.setReadPreference(mongoEmailClientUri.getOptions().getReadPreference());
        mongoTemplate.setWriteConcern(mongoEmailClientUri.getOptions().getWriteConcern());
        
        return mongoTemplate;
    }
    
}

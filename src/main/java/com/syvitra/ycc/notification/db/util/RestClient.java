/*
 * Makes outbound HTTP calls with Spring's RestTemplate using URLs and service-account credentials
 * injected from properties. callEndPoint sends a request through getResponse, which picks one of
 * two header styles by whether the URL contains "singularity", and turns a 200 body back into JSON
 * text via CommonDbUtil.convertObjToJson. authorize posts the service-account username and
 * password as JSON to the domain plus login path and packs the returned access token and expiry
 * into a SingularityAuthResponse. Each call builds its own RestTemplate, so no connection state is
 * shared between calls.
 */
package com.syvitra.ycc.notification.db.util;

import com.google.gson.JsonObject;
import com.syvitra.ycc.notification.db.bean.SingularityAuthResponse;
import com.syvitra.ycc.notification.db.bean.SingularityResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Component
public class RestClient {

	@Value( "${com.syvitra.ycc.service.account.username}" )
	private String serviceAccountUserName;
	@Value( "${com.syvitra.ycc.service.account.password}" )
	private String serviceAccountPassword ;
	@Value( "${com.syvitra.ycc.singularity.domain}" )
	private String singularityDomain;
	@Value( "${com.syvitra.ycc.singularity.login}" )
	private String singularityLogin;
	@Value( "${com.syvitra.ycc.singularity.site.url}" )
	private String cobserviceSiteURL;
	@Value( "${com.syvitra.ycc.singularity.cobrand.url}" )
	private String cobserviceCobrandURL;
	@Value( "${com.syvitra.ycc.singularity.validate}" )
    private String singularityValidate;


	private Logger logger = LoggerFactory.getLogger(RestClient.class);

	/**
	 * Returns the JSON of the body only for status 200; any other status, a null response from
	 * getResponse or a RestClientException all give null, so callers cannot tell these cases
	 * apart.
	 */
	public String callEndPoint(String url, String token, HttpMethod requestType) {
		logger.debug("Inside callEndPoint");
		ResponseEntity<Object> response = null;
		String responseBody = null;
		try {
			response = getResponse(url, token, requestType);
			if (response != null) {
				switch (response.getStatusCode()) {
				case OK:
					responseBody = getResponseBody(url, response);
					break;
				default:
					break;
				}
			}
		} catch (RestClientException ex) {
			logger.error("Got Exception {} ", ex);
		}		
		logger.debug("End of callEndPoint");
		return responseBody;
	}

	/**
	 * url must be non-null because contains runs outside the try. RestTemplate errors, including
	 * 4xx and 5xx responses thrown by its default error handler, are logged and turn into a null
	 * return.
	 */
	public ResponseEntity<Object> getResponse(String url, String token, HttpMethod requestType) {
		logger.debug("Inside getResponse");
		RestTemplate restTemplate = getRestTemplate();
		HttpEntity<Object> httpEntity;
		if (!url.contains("singularity")) {
			httpEntity = new HttpEntity<Object>(getYSLHttpHeaders(token));
		} else {
			httpEntity = new HttpEntity<Object>(getHttpHeaders(token));
		}
		ResponseEntity<Object> response = null;
        try {
			response = restTemplate.exchange(url, requestType, httpEntity, Object.class);
		} catch (HttpServerErrorException e) {
			logger.error("Got Exception {}", e);
		} catch (RestClientException e) {
			logger.error("Got Exception {}", e);
		}
		logger.debug("End of getResponse");
		return response;
	}

	private HttpHeaders getYSLHttpHeaders(String token) {
		logger.info("Inside of getYSLHttpHeaders");
		HttpHeaders httpHeaders = new HttpHeaders();
		if (token != null) {
			// This header packs the token and a fixed cobrandId into one comma-separated value; a
			// null token sends no Authorization header.
			httpHeaders.add(HttpHeaders.AUTHORIZATION, "Bearer="+token+",cobrandId=10000004");
		}
		httpHeaders.add(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_UTF8_VALUE);
		logger.info("end of getYSLHttpHeaders");
		return httpHeaders;
	}


    HttpHeaders getHttpHeaders(String token) {
		logger.info("Inside of getHttpHeaders");
		HttpHeaders httpHeaders = new HttpHeaders();
		if (token != null) {
		    // A token that already contains "Bearer" is sent unchanged, otherwise the prefix is
		    // added: "abc" becomes "Bearer abc".
		    if (token.contains("Bearer")) {
		        httpHeaders.add(HttpHeaders.AUTHORIZATION, token);
		    }else {
		        httpHeaders.add(HttpHeaders.AUTHORIZATION, "Bearer " + token);
		    }
		}
		httpHeaders.add(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_UTF8_VALUE);
		logger.info("end of getHttpHeaders");
		return httpHeaders;
	}

	private String getResponseBody(String url, ResponseEntity<Object> response) {
		// The body was read as a generic Object, so it is serialized back to a JSON string here.
		return CommonDbUtil.convertObjToJson(response.getBody());
	}

    public SingularityAuthResponse authorize() {
        
        
        // The login URL is the plain concatenation of the two properties, so any separating slash
        // must be part of one of them.
        String url = singularityDomain + singularityLogin;
        logger.debug("Inside authorize method-" + url);     
        SingularityAuthResponse singularityAuthResponse = new SingularityAuthResponse();           
        String jsonObject = getAuthorizationInput();
        RestTemplate restTemplate =   getRestTemplate();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<String> requestEntity = new HttpEntity<String>(jsonObject, headers);
        try {          
            ResponseEntity<SingularityResponse> response = restTemplate.exchange(url, HttpMethod.POST, requestEntity, SingularityResponse.class);
            SingularityResponse output =  response.getBody();            
            // A non-200 status or a body without a token returns null, while any exception,
            // including a null body failing on getToken, falls through to the empty
            // SingularityAuthResponse at the end, so callers see two different failure results.
            if (response.getStatusCode() == HttpStatus.OK  && output.getToken()!= null ) {
                String token = output.getToken().getAccessToken();
                float tokenExpiresIn = output.getToken().getTokenExpiresIn();                
                // The float expiry is truncated, e.g. 3599.9 becomes 3599.
                long expiresIn = (long)tokenExpiresIn;
                logger.info("Access token obtained");       
                singularityAuthResponse.setToken(token);
                // The service-account credentials are copied into the result alongside the token.
                singularityAuthResponse.setUserName(serviceAccountUserName);
                singularityAuthResponse.setPassword(serviceAccountPassword);
                singularityAuthResponse.setTokenExpiresIn(expiresIn);
                return  singularityAuthResponse;
            } else {
                return null;
            }                  
        } catch (HttpClientErrorException | HttpServerErrorException e) {
            logger.error("Exception "+ e);            
        }
        catch (RestClientException ex) {  
            logger.error("got Exception ", ex);
        }
        catch (Exception e) {
            logger.error("got Exception ", e);
        }       
        return  singularityAuthResponse;
    }

    
    private String getAuthorizationInput() {
        // Gson builds {"username":...,"password":...} and escapes the values.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", serviceAccountUserName);
        jsonObject.addProperty("password", serviceAccountPassword);
        return  jsonObject.toString();    
    }
    
    
    public RestTemplate getRestTemplate() {
       SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
       // Only the connect timeout of 60 seconds is set; the read timeout keeps the factory
       // default.
       factory.setConnectTimeout(60000);
       return new RestTemplate(factory);
    }
    
    
    public String getSingularityDomain() {
        return singularityDomain;
    }

    public String getSingularityLogin() {
        return singularityLogin;
    }

    public String getCobserviceSiteURL() {
        return cobserviceSiteURL;
    }

    public String getCobserviceCobrandURL() {
        return cobserviceCobrandURL;
    }

    public String getSingularityValidate() {
        return singularityValidate;
    }

	
}

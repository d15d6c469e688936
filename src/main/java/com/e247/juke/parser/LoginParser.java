/*
 * Turns a login response into a UserProfile. A login element moves START to LOGIN, and each
 * recognised child switches to a field state whose collected text is stored at its end tag before
 * the state returns to LOGIN. Payment data sits under a nested playStatus, payment and source
 * path: type and active are read there, and each end tag climbs back up one level. The profile is
 * returned only after the login end tag sets FINISHED.
 */
package com.e247.juke.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

import com.e247.juke.entities.AccountType;
import com.e247.juke.entities.UserProfile;

public class LoginParser extends ElementParser {
  /**
   * Expects fourteen digits with no separators, from year down to seconds. SimpleDateFormat is not
   * synchronized, and each parser owns its own instance.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
  private LoginParserState state = LoginParserState.START;
  private UserProfile login = new UserProfile();
  
  public LoginParser(ParserFactory factory) {
    super(factory);
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (state == LoginParserState.START && "login".equals(localName)) {
      state = LoginParserState.LOGIN;
    }
    
    // The name active is handled in two places: here it is the account flag, while under source it
    // is the payment flag, and the current state decides which.
    if (state == LoginParserState.LOGIN) {
      // playStatus, payment and source do not reset text, because nothing is read from them
      // directly; their text children reset it.
      if ("playStatus".equals(localName)) {
        state = LoginParserState.PLAYSTATUS;
      } else if ("uid".equals(localName)) {
        state = LoginParserState.UID;
        text = "";
      } else if ("active".equals(localName)) {
        state = LoginParserState.ACTIVE;
        text = "";
      } else if ("mblExp".equals(localName)) {
        state = LoginParserState.EXPIRATION;
        text = "";
      } else if ("firstName".equals(localName)) {
        state = LoginParserState.FIRSTNAME;
        text = "";
      } else if ("lastName".equals(localName)) {
        state = LoginParserState.LASTNAME;
        text = "";
      } else if ("userType".equals(localName)) {
        state = LoginParserState.USERTYPE;
        text = "";
      } else if ("extId".equals(localName)) {
        state = LoginParserState.EXT_ID;
        text = "";
      } else if ("baseUrl".equals(localName)) {
        state = LoginParserState.BASE_URL;
        text = "";
      } else if ("baseUrlSecure".equals(localName)) {
        state = LoginParserState.SECURE_BASE_URL;
        text = "";
      } else if ("custom_error".equals(localName)) {
        state = LoginParserState.CUSTOM_ERROR;
        text = "";
      }
    }
    
    // These sequential ifs advance at most one level per start tag, because one localName can
    // match only one of them.
    if (state == LoginParserState.PLAYSTATUS && "payment".equals(localName)) {
      state = LoginParserState.PAYMENT;
    }
    
    if (state == LoginParserState.PAYMENT && "source".equals(localName)) {
      state = LoginParserState.PAYMENT_SOURCE;
    }
    
    if (state == LoginParserState.PAYMENT_SOURCE) {
      if ("type".equals(localName)) {
        state = LoginParserState.PAYMENT_TYPE;
        text = "";
      } else if ("active".equals(localName)) {
        state = LoginParserState.PAYMENT_ACTIVE;
        text = "";
      }
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String qName) {
    // Reached only from LOGIN, so an unclosed field element keeps the parser from finishing.
    if (state == LoginParserState.LOGIN && "login".equals(localName)) {
      state = LoginParserState.FINISHED;
    }
    
    if (state == LoginParserState.PLAYSTATUS && "playStatus".equals(localName)) {
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.PAYMENT && "payment".equals(localName)) {
      state = LoginParserState.PLAYSTATUS;
    }
    
    if (state == LoginParserState.PAYMENT_SOURCE && "source".equals(localName)) {
      state = LoginParserState.PAYMENT;
    }
    
    // The payment field handlers store text and step back to PAYMENT_SOURCE, so further type or
    // active children of the same source are still read.
    if (state == LoginParserState.PAYMENT_TYPE && "type".equals(localName)) {
      state = LoginParserState.PAYMENT_SOURCE;
      
      login.setPaymentType(text);
    }
    
    if (state == LoginParserState.PAYMENT_ACTIVE && "active".equals(localName)) {
      state = LoginParserState.PAYMENT_SOURCE;
      
      login.setPaymentActive(text);
    }
    
    if (state == LoginParserState.UID && "uid".equals(localName)) {
      // A literal "null" text leaves the user id unset.
      if (!"null".equals(text)) {
        login.setUserId(text);
      }
      
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.ACTIVE && "active".equals(localName)) {
      // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text,
      // including blank, sets false.
      login.setActive(Boolean.parseBoolean(text));
      
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.EXPIRATION && "mblExp".equals(localName)) {
      // Unparseable expiration text is ignored and stores no date, but the state still returns to
      // LOGIN.
      try {
        Date date = dateFormat.parse(text);
        
        login.setExpiration(date);
      } catch (ParseException ex) {
      }
      
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.FIRSTNAME && "firstName".equals(localName)) {
      login.setFirstName(text);
      
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.LASTNAME && "lastName".equals(localName)) {
      login.setLastName(text);
      
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.USERTYPE && "userType".equals(localName)) {
      // AccountType.valueOf needs text that exactly matches a constant name, with no surrounding
      // whitespace; otherwise it throws IllegalArgumentException, which this method does not
      // catch.
      login.setAccountType(AccountType.valueOf(text));
      
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.EXT_ID && "extId".equals(localName)) {
      login.setExtId(text);
      
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.BASE_URL && "baseUrl".equals(localName)) {
      login.setBaseUrl(text);
      
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.SECURE_BASE_URL && "baseUrlSecure".equals(localName)) {
      login.setSecureBaseUrl(text);
      
      state = LoginParserState.LOGIN;
    }
    
    if (state == LoginParserState.CUSTOM_ERROR && "custom_error".equals(localName)) {
      login.setCustomError(text);
      
      state = LoginParserState.LOGIN;
    }
  }
  
  @Override
  public void characters(char[] ch, int start, int length) {
    // Appends in every state; each field start resets text, so stray whitespace between elements
    // is dropped.
    text += new String(ch, start, length);
  }
  
  @Override
  public boolean isFinished() {
    return state == LoginParserState.FINISHED;
  }
  
  public UserProfile getLogin() {
    // Null until the login end tag has been seen.
    return isFinished() ? login : null;
  }
  
  @Override
  public Object getResult() {
    return getLogin();
  }
}

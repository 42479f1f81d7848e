/*
 * Base for controllers that gives them the AuthenticationToken, either injected into the field or
 * passed to the second constructor, and a shared success response.
 */
package nc.core.web.controllers;

import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.util.configs.AuthenticationToken;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base for controllers: holds the current request's authentication token and builds success
 * responses.
 */
public abstract class AbstractController {

    @Autowired
    protected AuthenticationToken authenticationToken;

    protected AbstractController() {

    }

    protected AbstractController(AuthenticationToken authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    protected ResponseMessage onSuccess() {
        // Success flag true, with all three other response fields null.
        return new ResponseMessage(true, null, null, null);
    }

}

/*
 * Adds REST endpoints on top of the inherited user controller: a form-parameter login, a logout
 * that also ends the servlet session, and a handler that turns any exception into a failure
 * response.
 */
package nc.core.web.example;

import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.user.util.domain.user.UserDetails;
import nc.core.web.controllers.UserController;
import nc.core.web.utils.ResponseMessageUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleUserController extends UserController {

    @Autowired
    private ResponseMessageUtils responseMessageUtils;

    @PostMapping("/login/credentials")
    public ResponseMessage loginWithCredentials(@RequestParam String username, @RequestParam(defaultValue = "") String password) {
        // A missing password becomes the empty string, and the username is passed both as the
        // credential and inside a new UserDetails.
        return login(username, password, new UserDetails(null, username));
    }

    @PostMapping("/logout")
    public ResponseMessage logoutUser() {
        ResponseMessage responseMessage = logout();
        // The session filter would otherwise store this request's copy of the deleted session again.
        request.getSession().invalidate();
        return responseMessage;
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<ResponseMessage> onError(Exception exception) {
        // Every exception thrown by this controller's handlers ends here, and its message becomes
        // the failure text.
        return responseMessageUtils.newFailureResponseEntity(exception.getMessage(), exception);
    }
}

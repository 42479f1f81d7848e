/*
 * Narrows the web configuration's namespace pattern to names under nc.core, e.g. nc.core.web
 * matches and nc.corex does not.
 */
package nc.core.web.example;

import nc.core.web.configuration.WebConfiguration;

import org.springframework.stereotype.Component;

@Component
public class ExampleConfiguration extends WebConfiguration {

    @Override
    public String getNameSpaceRegEx() {
        return "^nc\\.core\\..*";
    }
}

package com.belnoria.buzzle.model;

import java.io.Serializable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One "username" entry of the forgot-user-name reply. Its text is "id-name", e.g. "42-Asha".
 */
@Root(name = "username", strict = false)
public class UserNameArrayModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Text(required = false)
    private String questionContent;

    public String getQuestionContent() {
        return questionContent;
    }
}

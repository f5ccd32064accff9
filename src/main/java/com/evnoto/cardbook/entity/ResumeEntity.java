/*
 * Holds a single resumeFile String with a plain getter and setter.
 */
package com.evnoto.cardbook.entity;

public class ResumeEntity {
    private String resumeFile;

    public String getResumeFile() {
        return resumeFile;
    }

    public void setResumeFile(String resumeFile) {
        this.resumeFile = resumeFile;
    }
}

/*
 * Holds one person's display fields for the participant lists, such as name, company, division,
 * phone, email and profile image, plus two pieces of list state: the entry's position and whether
 * it is ticked. It is a plain bean with no logic. Every string field starts as "", so a getter
 * returns "" rather than null until a setter stores something else.
 */
package com.obdezo.bizcard.adapter.item;

/** A colleague or contact shown in the participant lists, with its checked state and list index. */
public class Participant {
    /**
     * Position of the entry in its list; the class never changes it itself, so whoever fills the
     * list keeps it in step.
     */
    private int index;
    /**
     * Tick state that the list toggles through setChecked; false for a new entry.
     */
    private boolean checked;
    private String name = "";
    private String empNo = "";
    private String companyName = "";
    private String divisionName = "";
    private String dutyName = "";
    private String jobClassName = "";
    private String positionName = "";
    private String phoneNo = "";
    private String email = "";
    private String profileImage = "";

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmpNo() { return empNo; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public void setDivisionName(String divisionName) { this.divisionName = divisionName; }
    public void setDutyName(String dutyName) { this.dutyName = dutyName; }
    public void setJobClassName(String jobClassName) { this.jobClassName = jobClassName; }
    public String getPositionName() { return positionName; }
    public String getPhoneNo() { return phoneNo; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    public void setEmail(String email) { this.email = email; }
    public String getProfileImage() { return profileImage; }
    /**
     * Writes the profileImage field, the same one getProfileImage reads, even though the setter's
     * name says photo.
     */
    public void setProfilePhoto(String profilePhoto) { this.profileImage = profilePhoto; }
}

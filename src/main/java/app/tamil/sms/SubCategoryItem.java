package app.tamil.sms;

/** One row of Sub_Categories: the decoded sub-category name with its count, "Name(12)". */
public class SubCategoryItem {
    public String subCategory;
}

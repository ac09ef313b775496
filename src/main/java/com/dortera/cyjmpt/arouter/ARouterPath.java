/*
 * Route paths that pages register under and callers pass to ARouter to open them, so both sides
 * must use the same constant. Every path has the same first segment, which ARouter takes as the
 * route group by default, so all these pages belong to one group.
 */
package com.dortera.cyjmpt.arouter;

public interface ARouterPath {
    String EnterpriseEntryActivity = "/jiameng/EnterpriseEntryActivity";
    String BrandDetailsActivity = "/jiameng/BrandDetailsActivity";
    String BrandsConcernActivity = "/jiameng/BrandsConcernActivity";
    String AllNewsActivity = "/jiameng/AllNewsActivity";
    String LoginActivity = "/jiameng/LoginActivity";
    String MainActivity = "/jiameng/MainActivity";
    String MeActivity = "/jiameng/MeActivity";
    String FeedActivity = "/jiameng/FeedActivity";
    String StartActivity = "/jiameng/StartActivity";
    String GuideActivity = "/jiameng/GuideActivity";
    String UserAgreementActivity = "/jiameng/UserAgreementActivity";
    String AboutActivity = "/jiameng/AboutActivity";
    String InterestIndustryActivity = "/jiameng/InterestIndustryActivity";
    String SearchActivity = "/jiameng/SearchActivity";
    String LastContactInfoActivity = "/jiameng/LastContactInfoActivity";
    String InvestmentIndustryActivity = "/jiameng/InvestmentIndustryActivity";
}

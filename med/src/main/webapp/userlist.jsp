<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="Users"/><c:set var="list" value="userlist"/><c:set var="search" value="search"/>
<c:set var="edit" value="useredit"/><c:set var="key" value="id"/>
<c:set var="fields" value="cwl,firstname,lastname,studentno,site,usertype"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/list.jspf" %>

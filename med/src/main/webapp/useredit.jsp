<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="User"/><c:set var="item" value="${User}"/><c:set var="id" value="${User.id}"/>
<c:set var="update" value="userupdate"/><c:set var="deletable" value="false"/>
<c:set var="fields" value="puid,cwl,studentno,firstname,lastname,faculty,site,gradclass,street,city,prov,postal,usertype"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/form.jspf" %>
<%@ include file="WEB-INF/jspf/formend.jspf" %>
<h2>Groups</h2>
<c:set var="yes" value="${GroupsYes}"/><c:set var="no" value="${GroupsNo}"/><c:set var="label" value="name"/>
<c:set var="members" value="usergroupupdate"/><c:set var="prefix" value="group"/>
<%@ include file="WEB-INF/jspf/members.jspf" %>
</body>
</html>
